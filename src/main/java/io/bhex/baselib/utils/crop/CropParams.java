/*
 * Plain defaults set on the fields: a 1:1 aspect, scaling allowed even upward, face detection off,
 * and no bitmap returned in the result.
 */
package io.bhex.baselib.utils.crop;

/**
 * What ImgPickHelper asks of the system's crop screen: a square JPEG crop, written to a file.
 */
public class CropParams {
    public String type = "image/*";
    public String crop = "true";
    public boolean scale = true;
    public int aspectX = 1;
    public int aspectY = 1;
    public boolean returnData = false;
    public String outputFormat = "JPEG";
    public boolean noFaceDetection = true;
    public boolean scaleUpIfNeeded = true;
}
