/*
 * Constant tables pairing each view's attribute id array with named index constants into that
 * array.
 */
package com.google.android.gms.base;

/**
 * Attribute ids and their indices for LoadingImageView and SignInButton.
 */
public final class Styleables {
  /**
   * Each index names a slot in the matching array, so LoadingImageView_imageAspectRatio, which is
   * 1, selects its second entry; reordering either side breaks the pairing.
   */
  public static final int LoadingImageView_circleCrop = 0x0;
  public static final int LoadingImageView_imageAspectRatio = 0x1;
  public static final int LoadingImageView_imageAspectRatioAdjust = 0x2;

  public static final int[] LoadingImageView = {
    0x7f0300a7, 0x7f03018f, 0x7f030190
  };

  public static final int SignInButton_buttonSize = 0x0;
  public static final int SignInButton_colorScheme = 0x1;
  public static final int SignInButton_scopeUris = 0x2;

  public static final int[] SignInButton = {
    0x7f030076, 0x7f0300c8, 0x7f03028b
  };
}
