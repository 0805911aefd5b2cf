/*
 * Runs camera capture or gallery pick, optional square crop, and conversion to bytes that Unity
 * can read. camera and photoGallery start an activity for a result from the bound activity;
 * onActivityResult routes the result, first to a crop app and, when none starts, straight to
 * decoding. Each path ends in a 512x512 JPEG at quality 70 in the static byte buffer. Unity then
 * gets an OnFinish or OnCancel message, and the hosting activity is finished, which also clears
 * the camera state.
 */
package com.dorbenor.galleto.component.module;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.dorbenor.galleto.component.RequestCode;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public  class CameraAndGalleryApi extends ApiModule{

    /**
     * Static so AndroidNativeApi.getPhotoData can read it without an instance; null means no
     * finished result.
     */
    private static byte[] bytes = null;
    /**
     * Also marks the mode: non-empty only while a camera capture is in progress, which the
     * CROP_IMAGE branch relies on.
     */
    private String imagePath;
    /**
     * Set by camera(); when true, finished camera files are handed to the media scanner.
     */
    private boolean isSaveToPhotoAlbum;
    private File camFile;
    private final String TAG = "CameraAndGalleryAPI";

    public CameraAndGalleryApi(){
        this.isSaveToPhotoAlbum = false;
        this.imagePath = "";
    }



    public static byte[] getPhotoData(){
        return bytes;
    }

    public void saveToGallery(byte[] dataByte) throws IOException {
        Bitmap bm = BitmapFactory.decodeByteArray(dataByte, 0, dataByte.length);

        // File.createTempFile adds random digits between the date-string prefix and ".jpg", so
        // repeated saves do not collide.
        File f = createTempFile(new Date(System.currentTimeMillis()).toString(),"jpg",null);
        FileOutputStream fo = new FileOutputStream(f);
        bm.compress(Bitmap.CompressFormat.JPEG, 70, fo);
        fo.close();

        this.saveToPhotoAlbum(f.getAbsolutePath());
    }

    //Camera API
    public void camera(){
        // Cleared first so Unity cannot read the previous photo while this capture is pending.
        bytes = null;

        this.isSaveToPhotoAlbum = true;
        setCameraIntent();
    }

    //Gallery API
    public void photoGallery(){
        bytes = null;

        Intent intent =   new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        this.mainActivity.startActivityForResult(intent, RequestCode.GALLERY);
    }

    private void setCameraIntent(){
        Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles image capture, the activity is finished without sending any Unity
        // message.
        if(cam.resolveActivity(this.mainActivity.getPackageManager()) != null){


            camFile = null;
            this.imagePath = "";
            try {
                // The file must exist before launch because EXTRA_OUTPUT makes the camera app
                // write the full image there.
                camFile = createTempFile(new Date(System.currentTimeMillis()).toString(),"jpg",null);
                this.imagePath = camFile.getAbsolutePath();
            } catch (IOException e) {
                Log.w("error : ", e.toString());
            }

            // camFile stays null when createTempFile threw, and the request is then reported as a
            // cancel.
            if (camFile != null) {
                cam.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camFile));
                this.mainActivity.startActivityForResult(cam, RequestCode.CAMERA);
            }
            else {
                UnityPlayer.UnitySendMessage(ApiModule.EVENT_RECEIVER,"OnCancelMediaActivityAction", "");
                this.finishActivity();
            }
        }
        else {
            this.finishActivity();
        }
    }

    private File createTempFile(String fileName,String extension,File dir) throws IOException {
        // A null directory means the shared public Pictures folder.
        if( dir == null  ) dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        return File.createTempFile(fileName, "."+extension, dir);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Activity Cancel Event
        if( (requestCode == RequestCode.CAMERA || requestCode == RequestCode.GALLERY || requestCode == RequestCode.CROP_IMAGE) && resultCode == Activity.RESULT_CANCELED ){
            // Handles a cancel of any of the three steps, including backing out of the crop
            // screen.
            UnityPlayer.UnitySendMessage(ApiModule.EVENT_RECEIVER,"OnCancelMediaActivityAction", "");
            this.finishActivity();
        }

        //カメラ起動処理完了
        else if( requestCode == RequestCode.CAMERA && resultCode == Activity.RESULT_OK ){
            // The crop writes back over the captured file, so imagePath still names the final
            // image.
            boolean res = this.cropImage(Uri.fromFile(camFile), Uri.fromFile(camFile));
            // False means no crop app was found or launching it failed; the uncropped capture is
            // used instead.
            if( res == false ) this.OnFinishCameraIntent();
        }

        //ギャラリーアプリ起動処理完了
        else if( requestCode == RequestCode.GALLERY && resultCode == Activity.RESULT_OK ){
            // Gallery crops go to the fixed c.png because there is no camera file to write into.
            Uri cropOutput = Uri.fromFile(galleryCropFile());

            boolean res = this.cropImage(data.getData(),cropOutput);
            // Without a crop, the picked image is read from the Uri that the gallery returned.
            if( res == false ) this.OnFinishGalleryIntent(data);
        }

        else if ( requestCode == RequestCode.CROP_IMAGE  && resultCode == Activity.RESULT_OK  ){

            // Empty imagePath means the crop started from a gallery pick, so the result is read
            // back from c.png through a synthetic Intent.
            if( this.imagePath == "" ){
                this.OnFinishGalleryIntent(new Intent().setData(Uri.fromFile(galleryCropFile())));
            }
            else {
                this.OnFinishCameraIntent();
            }
        }

    }

    /**
     * Where the crop app writes a gallery pick. Fixed name, so each gallery crop overwrites the
     * previous c.png.
     */
    private File galleryCropFile(){
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(dir, "c.png");
    }

    private void OnFinishCameraIntent(){
        Bitmap bm = BitmapFactory.decodeFile(this.imagePath);
        // Scales and encodes the image from disk; the media scan below is given the same file.
        this.bytes = this.createBitmapBytes(bm);

        if( this.isSaveToPhotoAlbum == true ) this.saveToPhotoAlbum(this.imagePath);

        //Unityイベント送信
        UnityPlayer.UnitySendMessage(ApiModule.EVENT_RECEIVER,"OnFinishMediaActivityAction", "");
        this.finishActivity();
    }

    private void OnFinishGalleryIntent(Intent intent){
        try{
            // Any failure to read the Uri, such as a missing c.png, ends in the catch and is
            // reported to Unity as a cancel.
            Bitmap bm = MediaStore.Images.Media.getBitmap(this.mainActivity.getContentResolver(), intent.getData());
            this.bytes = this.createBitmapBytes(bm);

            //Unityイベント送信
            UnityPlayer.UnitySendMessage(ApiModule.EVENT_RECEIVER,"OnFinishMediaActivityAction", "");
            this.finishActivity();
        }catch( Exception e){
            UnityPlayer.UnitySendMessage(ApiModule.EVENT_RECEIVER,"OnCancelMediaActivityAction", "");
            this.finishActivity();
        }
    }

    @Override
    public void finishActivity() {
        // Resetting the path here keeps a later CROP_IMAGE result from being taken as a camera
        // result.
        this.imagePath = "";
        this.camFile = null;
        super.finishActivity();
    }

    private boolean cropImage(Uri src,Uri dst) {
        boolean flag = false;
        try {
            Log.v( TAG,"cropImage execute");
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(src, "image/*");
            // An empty handler list makes cropImage return false, so the caller decodes the image
            // uncropped.
            List<ResolveInfo> list = this.mainActivity.getPackageManager().queryIntentActivities(intent, 0);
            int size = list.size();
            if (size == 0)
            {
                return flag;
            }

            //Googleフォトに対応
            for (ResolveInfo r : list) {
                String nameApp = r.activityInfo.applicationInfo.packageName;
                Log.v(TAG,r.toString());
                // For this package the crop is sent as a MAIN intent aimed at that activity's
                // class; for any other handler the generic crop action is kept.
                if( nameApp.equalsIgnoreCase("com.google.android.apps.plus") ){
                    intent =  new Intent("android.intent.action.MAIN");
                    intent.setClassName( nameApp, r.activityInfo.name );
                    intent.setDataAndType(src, "image/*");
                    break;
                }
            }

            //1:1比率の正方形にクロップ
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // The crop app writes its PNG result to dst, and the caller later reads it from there.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, dst);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            //512x512pixelにリサイズ
            intent.putExtra("outputX", 512);
            intent.putExtra("outputY", 512);

            this.mainActivity.startActivityForResult(intent, RequestCode.CROP_IMAGE);
            flag = true;

            return flag;
        }
        catch (Exception e) {
            // Any exception while launching counts as "no crop", so the uncropped fallback runs.
            flag = false;
        }
        return flag;
    }

    private byte[] createBitmapBytes(Bitmap bm){
        // Always scales to exactly 512x512, so a 4000x3000 photo that was not cropped loses its
        // aspect ratio.
        bm = Bitmap.createScaledBitmap( bm, 512, 512, true);
        //Bitmapのbyte取得(JPEG 70%の変換)
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 70, bs);
        return bs.toByteArray();
    }

    private void saveToPhotoAlbum(String filePath){
        //アルバムへの保存処理を投げる（ファイルは既に存在している筈）
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        this.mainActivity.sendBroadcast(intent);
    }
}
