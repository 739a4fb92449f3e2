// Stand-in for the FaceUnity SDK (not served by any registry): AI processor kinds.
package com.faceunity.core.enumeration;

public enum FUAIProcessorEnum { FACE_PROCESSOR, HUMAN_PROCESSOR, HAND_GESTURE_PROCESSOR }
