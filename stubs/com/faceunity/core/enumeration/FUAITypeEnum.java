// Stand-in for the FaceUnity SDK (not served by any registry): AI model types.
package com.faceunity.core.enumeration;

public enum FUAITypeEnum { FUAITYPE_FACEPROCESSOR, FUAITYPE_HUMAN_PROCESSOR, FUAITYPE_HANDGESTURE }
