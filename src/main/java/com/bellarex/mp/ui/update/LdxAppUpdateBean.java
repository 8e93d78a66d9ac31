/*
 * Converts an update-check JSON response into an UpdateAppBean, carrying over version, hash,
 * download URL, notes and a formatted file size, and turning the server's upgrade type into update
 * and forced-update flags.
 */
package com.bellarex.mp.ui.update;

import android.content.Context;
import android.text.format.Formatter;

import com.alibaba.fastjson.TypeReference;
import com.bellarex.mp.model.http.response.HttpResult;
import com.bellarex.mp.util.AliJsonUtil;

import lombok.Data;

/**
 * Lombok generates the getters and setters that fastjson uses to fill these fields and that
 * toUpdateAppBean reads.
 */
@Data
public class LdxAppUpdateBean {
    private String versionName;
    private String releaseTime;
    //升级类型 1：可选升级   2：强制升级
    private int upgradeType = 0;
    // 下载地址
    private String downloadUrl;
    private String remark;
    private long fileSize;
    private String hash;

    //数据转换
    public static UpdateAppBean toUpdateAppBean(Context context, String data) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        try {
            // Set before parsing, so a non-zero code or a thrown exception still returns a bean
            // reporting no update.
            updateAppBean.setUpdate("No");
            HttpResult<LdxAppUpdateBean> updateBeanHttpResult = AliJsonUtil.parseObject(data, new TypeReference<HttpResult<LdxAppUpdateBean>>() {
            });

            if (updateBeanHttpResult.getCode() == 0) {
                LdxAppUpdateBean updateBean = updateBeanHttpResult.getData();
                // Type 1 gives update "Yes" without constraint; type 2 also sets constraint; 0
                // leaves "No".
                if (updateBean.getUpgradeType() > 0) {
                    updateAppBean.setUpdate("Yes");
                }
                if (updateBean.getUpgradeType() == 2) {
                    updateAppBean.setConstraint(true);
                }
                // Turns the byte count into a locale-aware, human-readable size string.
                String formatFileSize = Formatter.formatFileSize(context, updateBean.getFileSize());
                updateAppBean.setNewVersion(updateBean.getVersionName())
                        .setNewMd5(updateBean.getHash())
                        .setApkFileUrl(updateBean.getDownloadUrl())
                        .setUpdateLog(updateBean.getRemark())
                        .setTargetSize(formatFileSize);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updateAppBean;
    }
}
