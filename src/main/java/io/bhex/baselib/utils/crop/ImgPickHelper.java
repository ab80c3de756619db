/*
 * Runs the camera, gallery and system crop flows for picking a picture and reports the result to a
 * registered ImgPickHandler. Each go method starts an activity with one of five request codes, and
 * the host Activity must pass onActivityResult on to handleResult. handleResult copies the chosen
 * image into cache files through copyPhotoToTmpFile, then either starts a crop or calls onSuccess.
 * The singleton's state (crop parameters, needCrop, the handler and the timeUse stamp) is shared
 * by every caller, so the setup done before a go call is what handleResult sees later.
 */
package io.bhex.baselib.utils.crop;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import io.bhex.baselib.utils.AsyncLoaderImage;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImgPickHelper {
    private static final String CROP_CACHE_FOLDER = "crop";
    private static final String CROP_CACHE_FILE_NAME = "crop_cache_file.jpg";
    private static final String PIC_CACHE_FILE_NAME = "pick_cache_file.jpg";
    private static final String PIC_IMPRESS_CACHE_FILE_NAME = "pick_impress_cache_file.jpg";

    private static final int REQUEST_CAMERA = 128;
    private static final int REQUEST_CAMERA_LIVE_BODY = 129;
    private static final int REQUEST_CROP = 127;
    private static final int REQUEST_Gallery = 126;
    private static final int REQUEST_Gallery_LIVE_BODY = 130;

    /**
     * Read in handleResult to choose between goCrop and an immediate onSuccess.
     */
    private boolean needCrop = true;
    /**
     * Timestamp that names the IMG_ files; while it is null, createCompressImageFile uses the
     * fixed pick_impress name instead.
     */
    private String timeUse;
    /**
     * Its fields become the extras and the data type of the crop intent.
     */
    private CropParams cropParams = new CropParams();
    /**
     * Results that arrive while this is null are dropped without any callback.
     */
    private ImgPickHandler handler;

    private ImgPickHelper() {
    }

    public static ImgPickHelper getInstance() {
        return SingletonHolder._instance;
    }

    public ImgPickHelper setParams(CropParams cropParams) {
        this.cropParams = cropParams;
        return this;
    }

    public ImgPickHelper needCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    public ImgPickHelper registeHandler(ImgPickHandler _handler) {
        this.handler = _handler;
        return this;
    }

    public ImgPickHelper unregistHandler() {
        this.handler = null;
        return this;
    }

    /**
     * Cancelling any request, even one with an unknown code, calls onCancel. Otherwise each known
     * code ends in onFailed, onSuccess or a new crop request, except a crop result that is not OK,
     * which returns with no callback; unknown codes are ignored.
     */
    public void handleResult(Activity activity, final int requestCode, final int resultCode, final Intent data) {
        if (handler == null) {
            return;
        }
        // Clearing the stamp here means only the two live-body branches, which set it again, write
        // timestamped files; the camera, crop and gallery branches use the fixed compressed name.
        if (timeUse != null) {
            timeUse = null;
        }
        if (resultCode == RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        // The stamp has one-second resolution, so two results within the same second map to the
        // same IMG_ file name.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.getDefault());
        String timeStamp = timeStampFormat.format(new Date());
        // The camera wrote to the pick cache file, and it is re-encoded into IMG_<stamp>.jpg;
        // goCrop still reads the raw pick cache file, not this copy.
        if (requestCode == REQUEST_CAMERA_LIVE_BODY) {
            if (resultCode != RESULT_OK) {
                handler.onFailed("");
                return;
            }
            timeUse = timeStamp;
            if (!copyPhotoToTmpFile(activity, Uri.fromFile(createImageFile(activity, false)), createCompressImageFile(activity))) {
                handler.onFailed("");
                return;
            }
            if (needCrop) {
                goCrop(activity);
            } else {
                handler.onSuccess(Uri.fromFile(createCompressImageFile(activity)));
            }
        } else if (requestCode == REQUEST_Gallery_LIVE_BODY) {
            // Without result data there is no Uri to read, so this reports failure.
            if (data == null) {
                handler.onFailed("");
                return;
            } else {
                Uri uri = data.getData();
                timeUse = timeStamp;
                // The gallery result is re-encoded into the timestamped IMG_ file, or, to be
                // cropped, into the fixed pick cache file that goCrop reads as its input.
                if (!copyPhotoToTmpFile(activity, uri, needCrop ? createImageFile(activity, false) : createImageFileLiveBody(activity, false))) {
                    handler.onFailed("");
                    return;
                }

                if (needCrop) {
                    goCrop(activity);
                } else {
                    handler.onSuccess(Uri.fromFile(createImageFileLiveBody(activity, false)));
                }
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode != RESULT_OK) {
                handler.onFailed("");
                return;
            }

            // timeUse is null here, so the photo is re-encoded into pick_impress_cache_file.jpg,
            // and that file is what onSuccess receives.
            if (!copyPhotoToTmpFile(activity, Uri.fromFile(createImageFile(activity, false)), createCompressImageFile(activity))) {
                handler.onFailed("");
                return;
            }
            if (needCrop) {
                goCrop(activity);
            } else {
                handler.onSuccess(Uri.fromFile(createCompressImageFile(activity)));
            }
        } else if (requestCode == REQUEST_CROP) {
            // A crop that did not return OK ends the flow without any handler callback.
            if (resultCode != RESULT_OK) {
                return;
            }

            DebugLog.d("Photo cropped!");
            // The crop app's output in the external cache is scaled and re-encoded into the fixed
            // compressed file before it is reported.
            if (!copyPhotoToTmpFile(activity, Uri.fromFile(createImageFile(activity, true)), createCompressImageFile(activity))) {
                handler.onFailed("");
                return;
            }
            handler.onSuccess(Uri.fromFile(createCompressImageFile(activity)));
        } else if (requestCode == REQUEST_Gallery) {
            if (data == null) {
                handler.onFailed("");
                return;
            } else {
                Uri uri = data.getData();
                // Only one copy is made, into the pick cache file, which is both the crop input
                // and the direct result.
                if (!copyPhotoToTmpFile(activity, uri, createImageFile(activity, false))) {
                    handler.onFailed("");
                    return;
                }

                if (needCrop) {
                    goCrop(activity);
                } else {
                    handler.onSuccess(Uri.fromFile(createImageFile(activity, false)));
                }
            }
        }
    }

    /**
     * 拍照获取图片
     */
    public void goCamera(Activity activity) {
        // Exceptions such as a missing camera app are only logged, and the handler hears nothing.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri photoUri;
            // From API 24 the camera app gets a content Uri from the FileProvider registered under
            // the package name plus .fileprovider, with read and write grants; earlier versions
            // use a plain file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", createImageFile(activity, false));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(createImageFile(activity, false));
            }
            // The full-size photo is written to the pick cache file, which handleResult then reads
            // for REQUEST_CAMERA.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) { // action not supported
            DebugLog.e("capture image exception - " + e.getMessage());
        }

    }

    /**
     * Same as goCamera, but with the live-body request code and extras that ask for the front or
     * back lens.
     */
    public void goCameraLiveBody(Activity activity, boolean front) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (front) {
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.USE_FRONT_CAMERA", true);
            } else {
                intent.putExtra("android.intent.extras.LENS_FACING_BACK", 1);
                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                intent.putExtra("android.intent.extras.USE_FRONT_CAMERA", false);
            }
            Uri photoUri;
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", createImageFile(activity, false));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(createImageFile(activity, false));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, REQUEST_CAMERA_LIVE_BODY);
        } catch (Exception e) { // action not supported
            DebugLog.e("capture image exception - " + e.getMessage());
        }
    }

    /**
     * The picked Uri comes back as the result Intent's data and is handled under REQUEST_Gallery.
     */
    public void goGallery(Activity activity) {
        try {
            final Intent picture = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(picture,
                    REQUEST_Gallery);
        } catch (Exception e) {
            DebugLog.e("no action:" + "android.intent.action.PICK", e);
        }
    }

    /**
     * Differs from goGallery only in its request code, which sends the result to the timestamped
     * live-body branch.
     */
    public void goGalleryLiveBody(Activity activity) {
        try {
            final Intent picture = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(picture,
                    REQUEST_Gallery_LIVE_BODY);
        } catch (Exception e) { // no action
            DebugLog.e("no action:" + "android.intent.action.PICK", e);
        }
    }

    private void goCrop(Activity activity) {
        try {
            // Any old crop output is deleted first, so the file read after REQUEST_CROP was
            // written by this crop.
            File file = createImageFile(activity, true);
            if (file.exists()) {
                file.delete();
            }
            activity.startActivityForResult(buildCropIntent(activity), REQUEST_CROP);
        } catch (Exception e) { // no crop app found
            DebugLog.e(e);
        }
    }

    /**
     * Returns a fixed path: crop_cache_file.jpg under the external cache, or pick_cache_file.jpg
     * under the internal cache, so each flow overwrites the file the last one used. mkdir creates
     * only the last folder level.
     */
    private File createImageFile(Context context, boolean isCrop) {
        // generate photo file path
        File path;
        if (isCrop) {
            path = new File(context.getExternalCacheDir(), CROP_CACHE_FOLDER);
        } else {
            path = new File(context.getCacheDir(), CROP_CACHE_FOLDER);
        }
        if (!path.exists()) {
            path.mkdir();
        }
        return new File(path.getPath(), (isCrop ? CROP_CACHE_FILE_NAME : PIC_CACHE_FILE_NAME));
    }

    /**
     * Like createImageFile, but the file is named from timeUse, which handleResult sets before it
     * calls this.
     */
    private File createImageFileLiveBody(Context context, boolean isCrop) {
        File path;
        if (isCrop) {
            path = new File(context.getExternalCacheDir(), CROP_CACHE_FOLDER);
        } else {
            path = new File(context.getCacheDir(), CROP_CACHE_FOLDER);
        }
        if (!path.exists()) {
            path.mkdir();
        }
        String fileName = (isCrop ? "CROP_" : "IMG_") + timeUse + ".jpg";
        return new File(path.getPath(), fileName);
    }

    /**
     * Always under the internal cache; while timeUse is set it returns the same IMG_<stamp>.jpg
     * path as createImageFileLiveBody(context, false).
     */
    private File createCompressImageFile(Context context) {
        File path = new File(context.getCacheDir(), CROP_CACHE_FOLDER);
        File file = null;
        if (!path.exists()) {
            path.mkdir();
        }
        if (timeUse == null) {
            file = new File(path.getPath(), PIC_IMPRESS_CACHE_FILE_NAME);
        } else {
            String fileName = "IMG_" + timeUse + ".jpg";
            file = new File(path.getPath(), fileName);
        }
        return file;
    }

    /** Whether the picture was decoded and written to tmpFile. */
    private boolean copyPhotoToTmpFile(Activity activity, final Uri imageUri, File tmpFile) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            // make sure the input stream is closed!
            InputStream decodeBoundsIS = activity.getContentResolver().openInputStream(imageUri);
            // This first pass reads only the dimensions; the stream is opened again below because
            // this one has been read through.
            BitmapFactory.decodeStream(decodeBoundsIS, null, options);
            if (decodeBoundsIS != null) {
                decodeBoundsIS.close();
            }

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 1024;
            // The longer side picks a power-of-two sample size from its integer ratio to 1024:
            // 3000 gives 3000/1024 = 2, log2 = 1, so scale 2; 5000 gives 4, so scale 4; 1500 gives
            // 1, so scale 1 and the side stays above 1024. If no bounds were read, both sides are
            // -1 and scale stays 1.
            int width_tmp = options.outWidth, height_tmp = options.outHeight;
            int scale = 1;
            if (width_tmp > height_tmp) {
                if (width_tmp > REQUIRED_SIZE) {
                    scale = (int) Math
                            .pow(2, (int) Math.ceil(Math.log(width_tmp / REQUIRED_SIZE) / Math.log(2)));
                }
            } else {
                if (height_tmp > REQUIRED_SIZE) {
                    scale = (int) Math
                            .pow(2, (int) Math.ceil(Math.log(height_tmp / REQUIRED_SIZE) / Math.log(2)));
                }
            }

            // Decode with inSampleSize
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;

            // The second pass decodes the pixels at the chosen sample size.
            InputStream is = activity.getContentResolver().openInputStream(imageUri);
            Bitmap bm = BitmapFactory.decodeStream(is, null, options);
            if (is != null) {
                is.close();
            }

            // A null bitmap, from a Uri that cannot be decoded, makes the method return false.
            if (bm != null) {
                // EXIF rotation is applied only when the Uri resolves to a file path; otherwise
                // the image is written without rotation.
                String picturePath = ImageUtils.getRealPathFromURI(activity, imageUri);
                if (!TextUtils.isEmpty(picturePath)) {
                    int digree = AsyncLoaderImage.readPictureDegree(picturePath);
                    if (digree != 0) {
                        // 判断需要旋转，则旋转
                        bm = AsyncLoaderImage.rotaingImageView(digree, bm);
                    }
                }
                // Re-encodes the bitmap as JPEG at quality 80 and replaces whatever tmpFile held.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
                bos.close();

                // Frees the pixel memory once the file has been written.
                bm.recycle();
                return true;
            }
        } catch (Exception e) {
            DebugLog.e(e);
        }
        return false;
    }

    /**
     * Uses pick_cache_file.jpg as input and tells the crop app, through a file Uri, to write
     * crop_cache_file.jpg in the external cache.
     */
    private Intent buildCropIntent(Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .putExtra("crop", cropParams.crop)
                .putExtra("scale", cropParams.scale)
                .putExtra("aspectX", cropParams.aspectX)
                .putExtra("aspectY", cropParams.aspectY)
                .putExtra("return-data", cropParams.returnData)
                .putExtra("outputFormat", cropParams.outputFormat)
                .putExtra("noFaceDetection", cropParams.noFaceDetection)
                .putExtra("scaleUpIfNeeded", cropParams.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile(activity, true)));
        // From API 24 the input is shared as a FileProvider content Uri with a read grant; earlier
        // versions pass a file Uri.
        if (android.os.Build.VERSION.SDK_INT > 23) {
            intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    createImageFile(activity, false)), cropParams.type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(createImageFile(activity, false)), cropParams.type);

        }
        return intent;
    }

    /**
     * File.delete removes a directory only when it is empty, so this succeeds only once the crop
     * folder holds no files; a folder that does not exist gives false.
     */
    public boolean clearCachedCropFile(Context context) {
        File cropCacheFolder = createImageFile(context, true).getParentFile();
        if (cropCacheFolder.exists()) {
            boolean success = cropCacheFolder.delete();
            if (success) {
                DebugLog.d("Cached crop file cleared.");
            } else {
                DebugLog.e("Failed to clear cached crop file.");
            }
            return success;
        } else {
            DebugLog.w("Trying to clear cached crop file but it does not exist.");
        }
        return false;
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the one shared
     * instance lazily.
     */
    private static class SingletonHolder {
        private static ImgPickHelper _instance = new ImgPickHelper();
    }
}
