/*
 * Lets a subclass fragment get a picture from the camera or the gallery and passes the resolved
 * file path to a hook method. startTakePicture inserts an empty MediaStore image row, keeps its
 * Uri in takePictureUri and gives it to the camera as the output target. That Uri is carried
 * across recreation by onSaveInstanceState and onCreate. When the camera returns with no Uri of
 * its own, onActivityResult reads the file's EXIF orientation, rewrites the file rotated by that
 * angle as a JPEG, asks the media scanner to rescan it, and then calls afterTakePicture. Gallery
 * picks only resolve the returned Uri to a path and go to afterGetPicture.
 */
package com.caldador.crm.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.caldador.core.BaseFragment;
import com.caldador.core.model.ImageInfoModel;
import com.caldador.core.utils.FileUtil;
import com.caldador.core.utils.PictureUtil;
import com.caldador.crm.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @描述 图片编辑Fragment基类
 */

public abstract class BaseEditPictureFragmetn extends BaseFragment {
	
	
	private static final int EDIT_PIC_LIST_CODE = 0x00c9;
	/**
	 * Request codes that onActivityResult switches on; their values must stay distinct.
	 */
	public static final int REQ_PHOTO = 0x0001;
	public static final int REQ_CAMERA = 0x0000;

	
	public static final String PICTURESIZE = "picturesize";
	/**
	 * 
	 * 来自相册标识
	 *
	 */
	public static final String FROM_ALBUM = "from_album";
	
	/**
	 * 
	 * 显示删除按钮标识
	 *
	 */
	public static final String SHOW_DELETE = "show_delete"; 
	
	/**
	 * MediaStore row the camera writes into, set by setTakePictureUri before launch and read back
	 * in onActivityResult, so it must outlive a recreation of the fragment while the camera is in
	 * front.
	 */
	private Uri takePictureUri;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			// The key must match the one written in onSaveInstanceState, or the camera result
			// loses its target Uri.
			takePictureUri = savedInstanceState.getParcelable("takePictureUri");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results reach no hook at all.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQ_CAMERA:{
					ImageInfoModel imgModel = new ImageInfoModel();
					// A Uri in the result Intent is used as is, with no rotation and no media
					// scan.
					if(data != null && data.getData() != null) {  
						imgModel.setImagePath(PictureUtil.getRealPath(getActivity(), data.getData()));
					} else {
						// Otherwise the image is at takePictureUri, the EXTRA_OUTPUT target.
						imgModel.setImagePath(PictureUtil.getRealPath(getActivity(), takePictureUri));
						//通知媒体库扫描更新该图片
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
						intent.setData(takePictureUri);
						// The orientation is read before the file is rewritten, because the
						// rewrite replaces the file the EXIF data came from.
						int degree = getBitmapDegree(imgModel.getImagePath());
						Bitmap bitmap = getBitmapFromUri(takePictureUri);
						if(bitmap != null) {
							// If decoding failed, the file stays as the camera wrote it.
							rotateBitmapByDegree(bitmap, degree, imgModel.getImagePath());
						}
						// Sent after the rewrite so the scanner indexes the final file.
						getActivity().sendBroadcast(intent); 
					}
					afterTakePicture(imgModel);
				}
					break;
					
				case REQ_PHOTO:{
					ImageInfoModel imgModel = new ImageInfoModel();
					// Album picks get no rotation; only the path is resolved.
					imgModel.setImagePath(PictureUtil.getRealPath(getActivity(), data.getData()));
					afterGetPicture(imgModel);
				}
					break; 
				default:
					break;
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if(takePictureUri != null) {
			outState.putParcelable("takePictureUri", takePictureUri);
		}
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 
	 * 在媒体库中创建拍摄图片的保存Uri
	 * @return
	 */
	public Uri setTakePictureUri() {
		// Each call inserts a new external image row and replaces takePictureUri; the display name
		// and description are fixed strings.
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "样例科技");
		values.put(MediaStore.Images.Media.DESCRIPTION, "样例科技");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		takePictureUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return takePictureUri;
	}
	
	/**
	 * 
	 * 开始拍照
	 */
	public void startTakePicture() {  
		// Both entry points need mounted external storage, because the target row is in the
		// external image store.
		if(!FileUtil.isSDCARDMounted()) {
			showToast(R.string.no_sdcard);
		} else {
			final Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this Uri, which is how
			// onActivityResult finds it when the result has no data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, setTakePictureUri());
			try {
				startActivityForResult(intent, REQ_CAMERA);
			} catch (ActivityNotFoundException e) {
				showToast(R.string.no_apk);
			}
		} 
	}
	
	/**
	 * 
	 * 从相册中获取图片
	 */
	public void startGetFromAlbum() {
		if(!FileUtil.isSDCARDMounted()) {
			showToast(R.string.no_sdcard);
		} else {
			final Intent intent = new Intent(Intent.ACTION_PICK);
			// This also creates a new row and replaces takePictureUri, but the REQ_PHOTO branch
			// reads the Uri returned in the result instead.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, setTakePictureUri());  
			intent.setType("image/*");
			try {
				startActivityForResult(intent, REQ_PHOTO);
			} catch (ActivityNotFoundException e) {
				showToast(R.string.no_apk);
			}
		}
	}
	
	/**
	 * 
	 * 拍摄图片之后回调
	 * @param imgModel
	 */
	protected void afterTakePicture(ImageInfoModel imgModel) {
		
	}
	
	/**
	 * 
	 * 裁剪图片之后回调
	 */
	protected void afterEditPicture() {
		
	}

	/**
	 * 
	 * 从相册中获取图片之后的回调
	 * @param imgModel
	 */
	protected void afterGetPicture(ImageInfoModel imgModel) {
		
	}
	
		
	/**
	 * Maps the EXIF orientation to clockwise degrees: ROTATE_90 to 90, ROTATE_180 to 180,
	 * ROTATE_270 to 270. Any other value, a missing tag (which defaults to NORMAL) or an
	 * IOException gives 0.
	 */
	private int getBitmapDegree(String path) { 
	    int degree = 0; 
	    try { 
	        // 从指定路径下读取图片，并获取其EXIF信息 
	       ExifInterface exifInterface = new ExifInterface(path); 
	       // 获取图片的旋转信息 
	       int orientation = exifInterface.getAttributeInt(
	    		   ExifInterface.TAG_ORIENTATION,  
	               ExifInterface.ORIENTATION_NORMAL); 
	       switch (orientation) {  
	       case ExifInterface.ORIENTATION_ROTATE_90: 
	            degree = 90; 
	            break; 
	       case ExifInterface.ORIENTATION_ROTATE_180: 
	            degree = 180; 
	            break; 
	       case ExifInterface.ORIENTATION_ROTATE_270: 
	            degree = 270; 
	            break; 
	       } 
	   } catch (IOException e) { 
	       e.printStackTrace(); 
	   }
		return degree;
	}
	
	/**
	 * Any decoding exception is printed and null is returned, and the caller then skips rotation.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try { 
			bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri); 
        } catch (Exception e) { 
            e.printStackTrace(); 
        } 
		return bitmap;
	}
	
	/**
	 * Rotates bm by degree and writes it as JPEG at quality 80 over the file at path, even for 0
	 * degrees. For example, 4000x3000 at 90 becomes 3000x4000. If createBitmap runs out of memory,
	 * the unrotated original is written instead. Write errors are swallowed.
	 */
	private void rotateBitmapByDegree(Bitmap bm, int degree, String path) {
		Bitmap returnBm = null;
		try { 
            // 根据旋转角度，生成旋转矩阵
            Matrix matrix = new Matrix(); 
            matrix.postRotate(degree); 
            try { 
                // 将原始图片按照旋转矩阵进行旋转，并得到新的图片 
                returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),  
                        bm.getHeight(), matrix, true); 
            } catch (OutOfMemoryError e) { 
            } 
            if (returnBm == null) { 
                returnBm = bm; 
            } 
            // createBitmap may return the same instance, so the source is recycled only when a
            // separate bitmap was made.
            if (bm != returnBm) { 
                bm.recycle(); 
            }
            //将新的图片写回原文件
            File myCaptureFile = new File(path); 
            BufferedOutputStream bos = new BufferedOutputStream( 
                    new FileOutputStream(myCaptureFile)); 
               
            returnBm.compress(Bitmap.CompressFormat.JPEG, 80, bos); 
            bos.flush(); 
            bos.close(); 
        } catch (FileNotFoundException e) { 
        } catch (IOException e) { 
        } finally {
            // Whichever bitmap was written is recycled here, so the caller must not reuse bm
            // afterwards.
            if (returnBm != null) {
                returnBm.recycle();
            }
        }
	}
}
