package com.bellarex.mp.model.bean;

import lombok.Data;

@Data
public class WelcomeBean {

    private String author;
}
