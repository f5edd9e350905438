/*
 * Screen for editing one playlist's name, tags, public flag and cover image. onCreate inflates the
 * layout and binds the views first, then creates the presenter and calls init, because the
 * presenter fills the form from the bound views and the launching intent. Every click goes through
 * one onClick. The upload icon opens a square crop whose result returns in onActivityResult, where
 * it is previewed locally and handed to the presenter for upload. The add button turns typed text
 * into a tag, and save asks the presenter to send the form. The presenter reference is dropped in
 * onDestroy.
 */
package com.brarano.sindu.activities.editPlaylist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.cunoraz.tagview.TagView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.brarano.sindu.R;
import com.brarano.sindu.activities.BaseActivity;
import com.brarano.sindu.glide.GlideApp;

import java.io.File;

public class EditPlaylistActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "PlaylistEditA";
    @BindView(R.id.uplaodIcon)
    ImageView uplaodIcon;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.addBtn)
    ImageView addBtn;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.tagInput)
    EditText tagInput;
    @BindView(R.id.tagView)
    TagView tagView;
    @BindView(R.id.backBtn)
    ImageView backBtn;
    @BindView(R.id.parent)
    LinearLayout parent;
    @BindView(R.id.save)
    Button save;
    @BindView(R.id.publicSwitch)
    Switch publicSwitch;
    EditPlaylistPresenter presenter;
    int playlistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_playlist);
        // Must run before presenter.init, because init writes into name, tagView, publicSwitch and
        // image through these fields.
        ButterKnife.bind(this);
        presenter = EditPlaylistPresenter.newInstance(this);
        presenter.init();
        uplaodIcon.setOnClickListener(this);
        image.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uplaodIcon:
                startCrop();
                break;
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.addBtn:
                // Input that is empty or only spaces trims to an empty string and is ignored; the
                // field is cleared only after a tag is added.
                String tag = tagInput.getText().toString().trim();
                if (tag.length() > 0) {
                    pushTag(tag);
                    tagInput.setText("");
                }
                break;
            case R.id.save:
                presenter.updatePlayList();
        }
    }

    public void startCrop() {
        // A 1:1 ratio keeps the cover square; the result comes back in onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setAspectRatio(1, 1)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.e(TAG, "resultUri : " + resultUri.toString());
                // The cropped URI's path becomes a File so that one path serves both the Glide
                // preview and the upload.
                File resultFile = new File(resultUri.getPath());
                Log.e(TAG, "resultUri FILE PATH : " + resultFile.getAbsolutePath());
                // The preview is shown right away, before the presenter's upload finishes or
                // fails.
                loadImage(resultFile.getAbsolutePath());
                presenter.updateImage(resultFile);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
            }
        }

    }


    private void loadImage(String localFilePath) {
        GlideApp.with(this).load(localFilePath).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(image);
    }


    public void pushTag(String tag) {
        // presenter.getTag gives the tag the accent color and makes it deletable, so typed tags
        // look like the ones loaded from the playlist.
        tagView.addTag(presenter.getTag(tag));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }
}
