package com.bellarex.mp.model.bean;

import lombok.Data;

/**
 * 本地保存的登录信息
 */
@Data
public class SpUserInfo {

    private String userName;
    private String loginName;
    private String headUrl;
    private String token;
    private Long adminId;
    private Integer organType;
    private Long organId;
    private String organName;
}
