/*
 * adminId and organType are boxed types, so they can be null, unlike primitives; organList holds
 * the user's organisations.
 */
package com.bellarex.mp.model.bean;

import java.util.List;

import lombok.Data;

/**
 * 登录返回的用户信息
 */
@Data
public class LoginInfo {

    private String name;
    private String username;
    private String headUrl;
    private String token;
    private Long adminId;
    private Integer organType;
    private List<Organ> organList;
}
