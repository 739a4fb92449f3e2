package com.dorbetia.live.push;

/** The bindable variable ids of the push module's data-binding layouts. */
public class BR {
  public static final int _all = 0;
  public static final int account = 1;
  public static final int adapter = 2;
}
