package com.bellarex.mp.ui.update;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 更新信息：update 为 "Yes" 时有新版本，constraint 为强制更新
 */
@Data
@Accessors(chain = true)
public class UpdateAppBean implements Serializable {

    private String update;
    private boolean constraint;
    private String newVersion;
    private String newMd5;
    private String apkFileUrl;
    private String updateLog;
    private String targetSize;

    public boolean isUpdate() {
        return "Yes".equals(update);
    }
}
