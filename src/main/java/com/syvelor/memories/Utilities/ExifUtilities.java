/*
 * Reads single EXIF tags from an image file path and turns them into display strings, opening a
 * fresh ExifInterface on every call. The String and Boolean readers return null when the tag is
 * missing, cannot be parsed or the file cannot be read, so callers must treat null as unknown.
 * getRotation falls back to 0 degrees and hasExifData to false instead.
 */
package com.syvelor.memories.Utilities;

import java.io.IOException;

import androidx.exifinterface.media.ExifInterface;

public class ExifUtilities {
    public static String getAperture(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            Double aperture = Double.parseDouble(exif.getAttribute("ApertureValue"));
            // ApertureValue is an APEX value and the f-number is 2^(Av/2), so an Av of 4 gives "F
            // 4.0".
            Double fNumber = Math.pow(2, aperture / 2);

            if(fNumber != null)
                return "F " + fNumber;

        }
        catch(Exception ignored){}
        return null;
    }

    public static String getCameraModel(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            String make = exif.getAttribute("Make");
            String model = exif.getAttribute("Model");

            // Both make and model are required; with either one missing the thrown exception lands
            // in the catch and null is returned.
            if(make != null && model != null)
                return (make + " " + model).toUpperCase();
            else
                throw new Exception();
        }
        catch (Exception ex){
            return null;
        }
    }

    public static String getExposureTime(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            Double exposureTime = Double.parseDouble(exif.getAttribute("ExposureTime"));

            // One second or longer is shown in seconds with two decimals (2.5 gives "2.50 s");
            // shorter times are truncated to whole milliseconds (0.004 gives "4 ms").
            if(exposureTime >= 1)
                return String.format("%2.2f s", exposureTime);

            return String.format("%d ms", (int) (1000 * exposureTime));
        }
        catch (Exception ex){
            return null;
        }
    }

    public static Boolean hasFlash(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            int flash = Integer.parseInt(exif.getAttribute("Flash"));
            // Bit 0 of the EXIF Flash value records whether the flash fired, so odd values such as
            // 9 give true and even values such as 16 give false.
            return flash % 2 == 1;
        }
        catch (Exception ex){
            return null;
        }
    }

    public static String getFocalLength(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            Double focalLength = Double.parseDouble(exif.getAttribute("FocalLength"));
            return String.format("%2.2f mm", focalLength);
        }
        catch (Exception ex){
            return null;
        }
    }

    public static String getIsoSpeed(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            // The ISO string is passed through unformatted, and a missing tag gives null.
            return exif.getAttribute("ISOSpeedRatings");
        }
        catch (Exception ex){
            return null;
        }
    }

    public static int getRotation(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            String orientationString = exif.getAttribute("Orientation");
            // A missing Orientation tag is treated as 1, the normal orientation.
            int orientation = orientationString != null ? Integer.parseInt(orientationString) : 1;

            // EXIF orientation values: 1 normal, 6 rotate 90, 3 rotate 180, 8 rotate 270
            if(orientation == 1)
                return 0;
            if(orientation == 6)
                return 90;
            if(orientation == 3)
                return 180;
            // Any other value, including the mirrored orientations, yields 0 degrees.
            return orientation == 8 ? 270 : 0;
        }
        catch(IOException ex){
            ex.printStackTrace();
            return 0;
        }
    }

    public static String getWhiteBalance(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            String wb = exif.getAttribute("WhiteBalance");

            // A value of "0" is handled like a missing tag, so only a non-zero white balance
            // string is ever returned.
            if(wb != null && !wb.equals("0"))
                return wb;
            else
                throw new Exception();
        }
        catch (Exception ignored){}

        return null;
    }

    public static boolean hasExifData(String path){
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the presence of ExifVersion is checked; an unreadable file counts as having no
            // EXIF data.
            return exif.getAttribute("ExifVersion") != null;
        }
        catch (IOException ex){
            return false;
        }
    }
}
