/*
 * Shows the connected camera's media in a three-column grid with a video section and a photo
 * section, and deletes the files the user selects. onCreate builds the adapter over mFiles, and
 * loadFiles asks the camera for both lists. Each answer rebuilds mFiles through listFiles, and
 * showFiles refreshes the empty text, the delete button and the grid. mChecked holds the selection
 * and is emptied whenever the list is rebuilt. deleteChecked reloads once every delete has
 * answered.
 */
package com.selvitia.camera.medialib.medialist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvitia.camera.R;
import com.selvitia.camera.core.SJCamManager;
import com.selvitia.camera.core.SJCamResponse;
import com.selvitia.camera.core.SJCamera;
import com.selvitia.camera.core.callback.SJCamResponseListener;
import com.selvitia.camera.model.MediaModel;
import com.selvitia.camera.utils.ToastUtils;
import com.selvitia.camera.widget.adapter.SectionAdapter;
import com.selvitia.camera.widget.adapter.SectionSupport;
import com.selvitia.camera.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The camera's videos and photos, each newest first, marked when the phone has a copy. Tapping
 * files selects them; the delete button deletes the selected ones on the camera.
 */
public class MediaListActivity extends AppCompatActivity {
    private final List<MediaModel> mFiles = new ArrayList<>();
    private final Set<MediaModel> mChecked = new HashSet<>();
    private SJCamera mCamera;
    private SectionAdapter<MediaModel> mAdapter;
    private TextView mTvEmpty;
    private Button mBtnDelete;
    private List<MediaModel> mVideos;
    private List<MediaModel> mPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCamera = SJCamManager.getCamera();
        // Without a connected camera driver the screen closes at once, before any view is set, so
        // nothing below runs.
        if (mCamera == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_media_list);
        mTvEmpty = findViewById(R.id.tv_empty);
        mBtnDelete = findViewById(R.id.btn_delete);
        mBtnDelete.setOnClickListener(v -> deleteChecked());
        mAdapter = new SectionAdapter<MediaModel>(this, mFiles, R.layout.view_item_media, new SectionSupport<MediaModel>() {
            @Override
            public int sectionHeaderLayoutId() {
                return R.layout.view_item_header;
            }

            @Override
            public int sectionTitleTextViewId() {
                return R.id.header;
            }

            @Override
            public String getTitle(MediaModel item) {
                // The section title comes from each item's type. listFiles adds videos before
                // photos, so video items come first in the list.
                return getString(item.getType() == MediaModel.TYPE_VIDEO ? R.string.videos : R.string.photos);
            }
        }) {
            @Override
            public void convert(ViewHolder holder, MediaModel item) {
                boolean video = item.getType() == MediaModel.TYPE_VIDEO;
                holder.addListener(R.id.container);
                holder.setImageResource(R.id.iv_placeholder, video ? R.mipmap.media_video : R.mipmap.media_photo);
                holder.setVisibility(R.id.tv_d_mark, item.isDown());
                holder.setVisibility(R.id.iv_video, video);
                holder.setText(R.id.tv_size, item.getName());
                // The check mark shows whether this item is in mChecked, which the click handler
                // toggles.
                holder.setVisibility(R.id.iv_check, mChecked.contains(item));
            }
        };
        mAdapter.setOnItemClickListener((view, position) -> {
            MediaModel file = mFiles.get(position);
            // remove returns false when the file was not selected, so one tap selects a file and a
            // second tap on it unselects it.
            if (!mChecked.remove(file)) mChecked.add(file);
            showFiles();
        });
        RecyclerView list = findViewById(R.id.rv_media);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(mAdapter);
        loadFiles();
    }

    /**
     * Asks for the videos and the photos; the camera answers both from one file list.
     */
    private void loadFiles() {
        // Both lists are cleared first so that a reload never mixes a new answer with the other
        // list from the previous load.
        mVideos = null;
        mPhotos = null;
        mCamera.getMediaList(this, SJCamera.MediaType.VIDEO, new SJCamResponseListener<List<MediaModel>>() {
            @Override
            public void onResponseSuccess(List<MediaModel> videos) {
                mVideos = videos;
                // Each answer rebuilds the grid at once, so the grid can show only the first list
                // to arrive until the second comes in.
                listFiles();
            }

            @Override
            public void onResponseError() {
            }
        });
        mCamera.getMediaList(this, SJCamera.MediaType.PHOTO, new SJCamResponseListener<List<MediaModel>>() {
            @Override
            public void onResponseSuccess(List<MediaModel> photos) {
                mPhotos = photos;
                listFiles();
            }

            @Override
            public void onResponseError() {
                ToastUtils.show(MediaListActivity.this, R.string.media_list_failed);
            }
        });
    }

    private void listFiles() {
        mFiles.clear();
        // The selection is dropped on every rebuild, since the selected files may be gone after a
        // reload.
        mChecked.clear();
        if (mVideos != null) mFiles.addAll(mVideos);
        if (mPhotos != null) mFiles.addAll(mPhotos);
        showFiles();
    }

    private void showFiles() {
        mTvEmpty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
        mBtnDelete.setEnabled(!mChecked.isEmpty());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected files one by one, then lists the camera's files again.
     */
    private void deleteChecked() {
        List<MediaModel> files = new ArrayList<>(mChecked);
        // A one-element array lets the listeners count down the shared number of pending deletes.
        // With three selected, the third answer, whether success or error, starts the reload.
        int[] left = {files.size()};
        for (MediaModel file : files) {
            mCamera.deleteMediaFile(file.getPath(), new SJCamResponseListener<SJCamResponse>() {
                @Override
                public void onResponseSuccess(SJCamResponse response) {
                    // A reply that reports no success is handled as an error, so it shows the
                    // toast and still counts down once.
                    if (!response.isSuccess()) onResponseError();
                    else if (--left[0] == 0) loadFiles();
                }

                @Override
                public void onResponseError() {
                    ToastUtils.show(MediaListActivity.this, R.string.delete_failed);
                    // Failed deletes count down too, so the list reloads even when some deletes
                    // fail.
                    if (--left[0] == 0) loadFiles();
                }
            });
        }
    }
}
