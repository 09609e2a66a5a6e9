/*
 * An image-picking grid: a three-column RecyclerView shows the chosen media through
 * GridImageAdapter. The adapter's add cell opens the PictureSelector gallery, and tapping an item
 * opens a preview that suits its media type. The picker answers the activity through forResult,
 * and the list shown here changes only through updateFileList. getPicturePath then joins the paths
 * with '|'. PictureSelector.create receives the activity field, which only the Activity
 * constructors set.
 */
package com.garririx.qlsmanagestation.widget.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.garririx.qlsmanagestation.R;
import com.garririx.qlsmanagestation.ui.adapter.GridImageAdapter;
import com.garririx.qlsmanagestation.ui.manager.FullyGridLayoutManager;
import com.garririx.qlsmanagestation.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;

public class FileComponent extends LinearLayout
        implements GridImageAdapter.OnItemClickListener, GridImageAdapter.onAddPicClickListener, ComponentKey {

    /**
     * Null when the AttributeSet constructors are used.
     */
    private Activity activity;
    private boolean isOnlyShow = false;
    private RecyclerView      rvPictureSelect;
    /**
     * Given to the adapter in init and passed to the gallery as the preselected items.
     */
    private List<LocalMedia>  selectList = new ArrayList<>();
    private GridImageAdapter  adapter;
    /**
     * Caps both the adapter's limit and the gallery's selection count at 8.
     */
    private int               maxSelectNum = 8;

    /**
     * getPicturePath compares this with TYPE_IMAGE to decide whether compressed paths are used;
     * onAddPicClick overwrites it with PictureMimeType.ofImage().
     */
    private int  mediaType = PictureConfig.TYPE_IMAGE;
    private String key;
    private String name;

    /**************************************************************
     *           构造方法区域
     **************************************************************/
    public FileComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FileComponent(Activity activity) {
        // Inflation uses the activity's base context while the activity itself is kept for
        // PictureSelector; the field is set only after this() returns, so init cannot use it.
        this(activity.getBaseContext(), null);
        this.activity = activity;
    }
    public FileComponent(Activity activity,boolean isOnlyShow) {
        this(activity.getBaseContext(), null);
        this.activity = activity;
        this.isOnlyShow = isOnlyShow;
    }
    public FileComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.component_file, this);
        rvPictureSelect = findViewById(R.id.rvPictureSelect);

        // 图片列表区域
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3,
                OrientationHelper.VERTICAL, false);
        rvPictureSelect.setLayoutManager(manager);
        adapter = new GridImageAdapter(context, this);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        adapter.setOnItemClickListener(this);
        rvPictureSelect.setAdapter(adapter);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onAddPicClick() {
        mediaType = PictureMimeType.ofImage();
        openImageSelector(mediaType);
    }

    @Override
    public void onItemClick(int position, View v) {
        // position must be a valid index into selectList. The MIME string maps to an int: 2 plays
        // the video at the path, 3 plays the audio, and any other value previews the whole list
        // starting at position. The local mediaType hides the field, which stays unchanged.
        if (!selectList.isEmpty()) {
            LocalMedia media = selectList.get(position);
            String pictureType = media.getMimeType();
            int mediaType = PictureMimeType.getMimeType(pictureType);
            switch (mediaType) {
                default:// 预览图片
                    PictureSelector.create(activity).themeStyle(R.style.picture_white_style).openExternalPreview(position, selectList);
                    break;
                case 2:// 预览视频
                    PictureSelector.create(activity).externalPictureVideo(media.getPath());
                    break;
                case 3:// 预览音频
                    PictureSelector.create(activity).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }

    /**
     * Reopening preselects the current list, so earlier picks are kept, up to maxSelectNum.
     * Compression, recording seconds (default 30) and video quality (default 0) are read from
     * SharedUtil preferences each time the gallery opens.
     */
    private void openImageSelector(int mediaType) {
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .theme(R.style.picture_QQ_style)// 主题样式
                .selectionMedia(selectList)// 是否传入已选图片
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .videoMaxSecond(1000)
                .compress(SharedUtil.read("sp_pic_is_compress", true))// 是否压缩
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .recordVideoSecond(SharedUtil.read("sp_recording_time", 1 * 30))//录制视频秒数
                .previewImage(true)// 是否可预览图片
                .videoQuality(SharedUtil.read("sp_video_quality", 0))// 视频录制质量 0 or 1
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    /**
     * Replaces the list both here and in the adapter, then redraws the whole grid.
     */
    public void updateFileList(List<LocalMedia> selectList) {
        this.selectList = selectList;
        adapter.setList(selectList);
        adapter.notifyDataSetChanged();
    }
    /**
     * Also sets the adapter's limit to the list size, so 3 items give a limit of 3 instead of 8,
     * and passes the show-only flag to the adapter.
     */
    public void updateFileList(List<LocalMedia> selectList,boolean isOnlyShow) {
        this.selectList = selectList;
        adapter.setList(selectList);
        adapter.setSelectMax(selectList.size());
        adapter.setOnlyShow(isOnlyShow);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds one path per item followed by '|', then drops the last separator, so two compressed
     * images give "a.jpg|b.jpg" and an empty list gives "". The compression preference is read
     * again for each item, and compressed paths are used only when it is on and mediaType equals
     * TYPE_IMAGE.
     */
    public String getPicturePath() {
        if (selectList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LocalMedia localMedia: selectList) {
                if (SharedUtil.read("sp_pic_is_compress", true) && mediaType == PictureConfig.TYPE_IMAGE) {
                    stringBuffer.append(localMedia.getCompressPath());
                    stringBuffer.append("|");
                } else {
                    stringBuffer.append(localMedia.getPath());
                    stringBuffer.append("|");
                }
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            return stringBuffer.toString();
        }
        return "";
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
