package com.minevel.minevel;

public final class R$xml {
  /**
   * Generated resource id for the file_paths XML resource; the value is assigned by the build.
   */
  public static final int file_paths = 2131886081;
}
