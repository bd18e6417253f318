/*
 * Shared base for the merchant-application steps: picture grids, example-picture dialogs and
 * title-bar back handling. createDefPictureData gives a RecyclerView a four-column grid that
 * starts with one add cell; tapping that cell records its adapter in mOperate and opens the system
 * content picker. onActivityResult copies the picked image into the cache directory, and
 * handelAddImageData inserts the copied path into the recorded adapters, up to getMaxPictureSize
 * photos each. Subclasses override isAutoFinishActivity, getMaxPictureSize and fillInputData to
 * fit their step.
 */
package com.app.pig.home.me.tenants;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.app.base.activity.BaseTitleActivity;
import com.app.library.widget.XDialog;
import com.app.pig.R;
import com.app.pig.home.me.tenants.adapter.PictureAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家入驻各步骤的基类：照片选择、示例提示和返回处理
 */
public abstract class BaseTenantsActivity extends BaseTitleActivity {
    /**
     * Request code that ties the picker result back to this class in onActivityResult.
     */
    private static final int REQUEST_CODE_PICTURE = 2001;

    /**
     * 下一张选中照片要加入的照片列表
     */
    protected List<PictureAdapter> mOperate = new ArrayList<>();

    /**
     * 标题栏返回键是否直接关闭页面（否则按系统返回键处理）
     */
    protected boolean isAutoFinishActivity() {
        return true;
    }

    /**
     * 每组照片的最大数量
     */
    protected int getMaxPictureSize() {
        return 1;
    }

    /**
     * 用草稿填充输入内容
     */
    protected abstract void fillInputData();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Rewires the title bar's back button. When isAutoFinishActivity returns true the page
        // closes directly; otherwise onBackPressed runs, including any subclass override of it.
        commonTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> {
            if (isAutoFinishActivity()) {
                finish();
            } else {
                onBackPressed();
            }
        });
    }

    /**
     * 给照片列表设置只有一个“添加”格子的适配器
     */
    protected void createDefPictureData(RecyclerView recyclerView) {
        final PictureAdapter adapter = new PictureAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        adapter.addData(createAddItem());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Photo cells, which have isShow true, ignore taps; only the add cell opens the
                // picker.
                if (adapter.getItem(position).isShow) return;
                // A fresh list holding only this adapter, so the next picked photo goes to the
                // grid that was tapped and not to one tapped earlier.
                mOperate = new ArrayList<>();
                mOperate.add(adapter);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择照片"), REQUEST_CODE_PICTURE);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // A child click removes that cell. If the grid is then empty or ends with a photo,
                // an add cell is appended so a photo can be picked again. For example, with a
                // limit of 1, [photo] becomes [] and then [add].
                adapter.remove(position);
                List<PictureAdapter.ViewData> data = adapter.getData();
                if (data.isEmpty() || data.get(data.size() - 1).isShow) {
                    adapter.addData(createAddItem());
                }
            }
        });
    }

    /**
     * Add cells are the entries with isShow false and no url.
     */
    private PictureAdapter.ViewData createAddItem() {
        PictureAdapter.ViewData viewData = new PictureAdapter.ViewData();
        viewData.isShow = false;
        return viewData;
    }

    /**
     * 把照片加入 mOperate 中的列表，数量到上限后去掉“添加”格子
     */
    protected void handelAddImageData(String path) {
        // data is the adapter's own list, so after the insertion it already includes the new
        // photo. Example with a limit of 1: [add] holds 0 photos, so the photo goes in at index 0,
        // giving [photo, add]. Since 1 reaches the limit, the trailing add cell is removed,
        // leaving [photo]. With a limit of 3, the add cell stays until the third photo.
        for (PictureAdapter adapter : mOperate) {
            List<PictureAdapter.ViewData> data = adapter.getData();
            int size = getUploadFile(adapter).size();
            // A grid already at its limit is skipped.
            if (size >= getMaxPictureSize()) continue;
            PictureAdapter.ViewData viewData = new PictureAdapter.ViewData();
            viewData.isShow = true;
            viewData.url = path;
            // Inserted at index size, which is right after the existing photos and before the add
            // cell.
            adapter.addData(size, viewData);
            if (size + 1 >= getMaxPictureSize() && !data.get(data.size() - 1).isShow) {
                adapter.remove(data.size() - 1);
            }
        }
    }

    /**
     * 已选的照片
     */
    protected List<PictureAdapter.ViewData> getUploadFile(PictureAdapter adapter) {
        // Collects only photo cells, so the add cell never reaches an upload list.
        List<PictureAdapter.ViewData> list = new ArrayList<>();
        for (PictureAdapter.ViewData viewData : adapter.getData()) {
            if (viewData.isShow) list.add(viewData);
        }
        return list;
    }

    /**
     * 示例图片及说明
     */
    protected void showRemindDialog(int resId, String text) {
        // Inflates the example layout with the given picture resource and caption; both dialog
        // buttons just cancel the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tenants_remind, null);
        ((AppCompatImageView) view.findViewById(R.id.iv_picture)).setImageResource(resId);
        ((AppCompatTextView) view.findViewById(R.id.tv_content)).setText(text);
        new XDialog(this).setView(view, "我知道了", null, true, new XDialog.ResultBack() {
            @Override
            public void onPositive(AlertDialog dialog) {
                dialog.cancel();
            }

            @Override
            public void onNegative(AlertDialog dialog) {
                dialog.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker, and a result without a URI.
        if (requestCode != REQUEST_CODE_PICTURE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        // The content URI is turned into a local file path before it reaches the grids. If the
        // copy fails, a message is shown and no photo is added.
        String path = copyToCache(data.getData());
        if (path == null) {
            showMessage("照片读取失败");
            return;
        }
        handelAddImageData(path);
    }

    /**
     * 选中的照片复制到缓存目录，草稿中保存文件路径
     */
    private String copyToCache(Uri uri) {
        // The file name uses the current time in milliseconds, so each pick gets its own file in
        // the cache directory.
        File file = new File(getCacheDir(), "tenants_" + System.currentTimeMillis() + ".jpg");
        // Both streams are closed by try-with-resources. A null stream from the resolver, or any
        // exception while opening, reading or writing, yields null.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int len;
            // Copies the image in chunks of 8192 bytes until read returns -1 at the end of the
            // stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
