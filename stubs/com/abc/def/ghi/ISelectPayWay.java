// Stand-in for the outside pay module's pay-way interface (not served by any registry): just the pay ways the app names.
package com.abc.def.ghi;

public interface ISelectPayWay {
    enum PayWay {
        WE_CHAT_PAY, ALI_PAY, GOOGLE_PAY
    }
}
