/*
 * Profile-settings screen that shows the user's picture and lets them take a new one with the
 * camera. onCreateView shows the image at fname, falling back to the "fname" activity preference
 * and then to a default icon. The upload button creates an empty file in public Pictures, starts
 * the camera capture intent, then asks for each missing camera and storage permission.
 * onActivityResult takes the returned bitmap and saves it through SaveImage, which records the
 * path in fname and the preference. galleryAddPic then reads that path to broadcast a media scan,
 * so it must run after SaveImage.
 */
package ru.bratelin.nefuportal.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.bratelin.nefuportal.R;

public class UserIcon extends Fragment {
    private static final int RESULT_LOAD_IMAGE = 1;
    private ImageView img;

    /**
     * The only request code onActivityResult acts on.
     */
    private static final int CAMERA_REQUEST = 1888;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Used for each of the three permission requests, so their results cannot be told apart by
     * code.
     */
    public final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1;

    private Bitmap mImageBitmap;

    /**
     * Bitmap of the last capture, which is also saved to disk and shown.
     */
    public Bitmap photo;

    private URI mImageUri;

    /**
     * Set true both when createImageFile makes a file and after a capture result is saved.
     */
    public boolean filesaved = false;
    /**
     * Holds "file:" followed by the absolute path of the file from createImageFile.
     */
    public String mCurrentPhotoPath;

    /**
     * Stays null when createImageFile throws.
     */
    private File photoFile = null;

    /**
     * Absolute path of the last saved image, set by SaveImage. onCreateView reads this field, or
     * the stored preference when the field is still null.
     */
    public String fname = null;

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu removes the activity's items while this screen is open;
        // setHasOptionsMenu in onCreateView makes the framework call this.
        menu.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and other request codes are ignored.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // Without EXTRA_OUTPUT on the intent, the camera returns a small bitmap under the
            // "data" extra.
            photo = (Bitmap) data.getExtras().get("data");
            SaveImage(photo);
            // Must follow SaveImage, which sets the fname this reads.
            galleryAddPic();
            filesaved = true;
            img.setImageBitmap(photo);
        }
    }

    /**
     * True only for MEDIA_MOUNTED, so storage mounted read-only counts as not writable.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private void SaveImage(Bitmap finalBitmap) {
        // The writability check only decides whether a log line is written; the file is written
        // either way.
        if (isExternalStorageWritable()) {
            Log.d("StorageWritable",
                    "is, "+ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + " vsvs " + getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString());
        }
        Log.d("RootPath", "path="+Environment.DIRECTORY_DCIM + ", pathpath=" + Environment.getExternalStorageDirectory().getAbsolutePath() + " vs " + Environment.getExternalStorageDirectory());
        Log.d("RootPath", "path="+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + " vs " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/saved_images");
        myDir.mkdirs();
        // Names have second precision, "image_yyyyMMdd_HHmmss.jpg"; a save within the same second
        // reuses the name, and the delete below lets the new image replace the old one.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = "image_" + timeStamp + ".jpg";
        Log.d("UserIcon", "name of the image=" + fname);
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Log.d("UserIcon", "ok");
        } catch (Exception e) {
            Log.d("UserIcon", "not ok");
            e.printStackTrace();
        }
        this.fname = file.getAbsolutePath();
        Log.d("UserIcon", "fname=" + this.fname);
        // The activity's own preferences file, the same one onCreateView reads the path from.
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putString("fname", this.fname);
        // commit writes synchronously, so the path is stored before this method returns.
        ed.commit();
    }

    /**
     * File.createTempFile puts random digits between prefix and suffix, e.g.
     * "JPEG_<timestamp>_<digits>.jpg", and creates the empty file in public Pictures.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        String imagepath = image.getPath();
        String canonicalPath = image.getCanonicalPath();
        Log.wtf("UserIcon", "imagepath="+imagepath);
        Log.wtf("UserIcon", "imagepath1="+canonicalPath);

        // Save a file: path for use with ACTION_VIEW intents
        mCurrentPhotoPath = "file:" + image.getAbsolutePath();
        filesaved = true;
        Log.wtf("UserIcon", "path=" + mCurrentPhotoPath + ", file=" + imageFileName + "jpg, directory=" + storageDir.toString());
        return image;
    }

    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Depends on fname already being set; a null fname would make the File constructor throw.
        File f = new File(fname);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        getActivity().setTitle("Настройки профиля");
        View root = inflater.inflate(R.layout.user_icon_settings, container, false);

        LinearLayout layout = (LinearLayout) root.findViewById(R.id.user_icon_layout);

        TextView titleView = (TextView) root.findViewById(R.id.title_icon);
        titleView.setText("Фамилия Имя Отчество");



        img = (ImageView)root.findViewById(R.id.user_img);

        Bitmap defaultPhoto = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.stud_icon);

        // On a fresh instance fname comes from the preference; with none stored the default icon
        // is shown.
        if(fname == null)
            fname = getActivity().getPreferences(Context.MODE_PRIVATE).getString("fname", null);
        if(fname == null)
            img.setImageBitmap(defaultPhoto);
        else {

            Bitmap bitmap = null;
            try {
                // Loads the full stored image through the content resolver; on IOException the
                // view keeps what the layout gives it.
                bitmap = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), Uri.fromFile(new File(fname)));

                Log.d("camera", fname + " fnamecamera ");
                img.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("crachcamera","crashcamera");
            }


        }





        Button upload_button = (Button) root.findViewById(R.id.upload_photo);
        Button download_button = (Button) root.findViewById(R.id.download_photo);

        upload_button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // On failure only a toast is shown; the camera is still started below.
                    photoFile = createImageFile();
                } catch (Exception ex) {
                    // Error occurred while creating the File
                    Log.v("UserIcon", "Can't create file to take picture!");
                    Toast.makeText(getActivity(), "Please check SD card! Image shot is impossible!", Toast.LENGTH_SHORT).show();
                }
                // The camera starts before any permission check, so the permission dialogs appear
                // after it.
                startActivityForResult(cameraIntent, CAMERA_REQUEST);


                // This value is only written to the log at the end of the handler.
                int camera_permission = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);

                // A permission is requested whenever it is not granted, also when a rationale is
                // due after an earlier denial.
                if (ContextCompat.checkSelfPermission(getActivity(),  Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Each missing permission gets its own request, all three with the same code.
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                }

                if (ContextCompat.checkSelfPermission(getActivity(),  Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                }

                if (ContextCompat.checkSelfPermission(getActivity(),  Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);

                }


                int readStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                int writeStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Logs the three permission states as they stand after the requests were issued.
                Log.d("UserIconCheck", "camera_permission=" + camera_permission + ",pcres=" +
                        readStoragePermission+",pcwes"+writeStoragePermission);

            }
        });

        // The listener has an empty body, so a tap has no effect.
        download_button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }
        });


        return root;
    }
}
