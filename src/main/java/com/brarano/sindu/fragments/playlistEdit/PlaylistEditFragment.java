/*
 * Edit-playlist screen. It binds its views with ButterKnife, creates its presenter and wires the
 * click listeners. Tapping the upload icon opens a square image crop activity. Its result returns
 * through onActivityResult, which loads the cropped file into the image view with a centre crop
 * and a cross-fade. newInstance stores the playlist id in the arguments, where the presenter reads
 * it.
 */
package com.brarano.sindu.fragments.playlistEdit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.cunoraz.tagview.TagView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.brarano.sindu.R;
import com.brarano.sindu.glide.GlideApp;

import java.io.File;

public class PlaylistEditFragment extends Fragment implements View.OnClickListener {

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
  private PlaylistEditPresenter presenter;

  public PlaylistEditFragment() {
  }

  /**
   * The "playlistId" key must match the key that PlaylistEditPresenter.handleArgs looks up.
   */
  public static PlaylistEditFragment newInstance(int playlistId) {
    Bundle args = new Bundle();
    args.putInt("playlistId", playlistId);
    PlaylistEditFragment fragment = new PlaylistEditFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.edit_playlist_fragment, container, false);
    // Binding must come before the listener calls below, since the view fields stay null until
    // then.
    ButterKnife.bind(this, view);
    presenter = PlaylistEditPresenter.newInstance(this);
    uplaodIcon.setOnClickListener(this);
    image.setOnClickListener(this);
    addBtn.setOnClickListener(this);
    backBtn.setOnClickListener(this);
    return view;
  }

  @Override
  public void onClick(View view) {
    // Only the upload icon and the back button have cases here. Clicks from image and addBtn
    // arrive here but match neither case.
    switch (view.getId()) {
      case R.id.uplaodIcon:
        startCrop();
        break;
      case R.id.backBtn:
        getActivity().onBackPressed();
        break;
    }
  }

  private final String TAG = "PlaylistEdit";

  /**
   * Passing this fragment to start delivers the crop result to this fragment's onActivityResult.
   * The 1:1 ratio keeps the crop square.
   */
  public void startCrop() {
    CropImage.activity()
        .setAspectRatio(1, 1)
        .start(getContext(), this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Other request codes are ignored.
    switch (requestCode) {
      case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        // A cancelled crop matches neither branch and changes nothing. On success the content is
        // turned into a filesystem path through the URI path.
        if (resultCode == Activity.RESULT_OK) {
          Uri resultUri = result.getUri();
          Log.e(TAG, "resultUri : " + resultUri.toString());
          File resultFile = new File(resultUri.getPath());
          Log.e(TAG, "resultUri FILE PATH : " + resultFile.getAbsolutePath());
          loadImage(resultFile.getAbsolutePath());
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
          Exception error = result.getError();
          error.printStackTrace();
        }
        break;
    }
  }

  /**
   * centerCrop fills the image view and trims the overflow, and the cross-fade blends the new
   * image over the old one.
   */
  private void loadImage(String image_path){
    GlideApp.with(getContext()).load(image_path)
        .centerCrop()
        .transition(DrawableTransitionOptions.withCrossFade())

        .into(image);
  }
}
