package ru.evlatix.partner.sdk.fataar;

public final class R {
  public static final class attr {
    public static final int cameraId = 0x7f0400c3;
  }
  public static final class styleable {
    public static final int CameraView_cameraId = 0;
    public static final int[] CameraView = {
      0x7f0400c3
    };
  }
}
