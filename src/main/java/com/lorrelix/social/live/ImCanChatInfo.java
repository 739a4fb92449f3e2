package com.lorrelix.social.live;

import com.lorrelix.social.im.IMMessage;
import com.lorrelix.social.xjfad.im.IM;

import java.util.Map;

/** The server's answer to "may this be sent": allowed, the result code, its reason and the checked text. */
public class ImCanChatInfo {
    public final boolean canChat;
    public final int result;
    public final String msg;
    public final String checkedText;
    public final Map<String, String> messageMap;

    public ImCanChatInfo(boolean canChat, int result, String msg, String checkedText, Map<String, String> messageMap) {
        this.canChat = canChat;
        this.result = result;
        this.msg = msg;
        this.checkedText = checkedText;
        this.messageMap = messageMap;
    }

    public boolean getCanChat() { return canChat; }
    public int getResult() { return result; }
    public String getMsg() { return msg; }
    public String getCheckedText() { return checkedText; }

    /** The message goes to review instead of being sent. */
    public boolean isAuditMsg() {
        return IM.isAuditMsg(result);
    }

    /** Marks [message] as held back by the server, with the reason that its row shows. */
    public void saveError(IMMessage message) {
        message.setErrorType(result);
        String content = messageMap != null ? messageMap.get("error_content") : null;
        message.getAttrs().put("error_content", content != null ? content : msg);
    }
}
