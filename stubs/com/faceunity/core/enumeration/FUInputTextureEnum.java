// Stand-in for the FaceUnity SDK (not served by any registry): input texture kinds.
package com.faceunity.core.enumeration;

public enum FUInputTextureEnum { FU_ADM_FLAG_COMMON_TEXTURE, FU_ADM_FLAG_EXTERNAL_OES_TEXTURE }
