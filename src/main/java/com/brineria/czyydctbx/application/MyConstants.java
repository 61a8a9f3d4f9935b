/*
 * Holds fixed values shared across the app as public static strings: two API base paths and a site
 * root, the app and book identifiers, and four WeChat OAuth endpoints for token exchange, refresh,
 * validation and user info.
 */
package com.brineria.czyydctbx.application;

public class MyConstants {

/**
 * API base paths end with a slash, so callers append the endpoint name directly.
 */
public static final String rootUrl = "https://cz.studyhost.example/index.php/api/";
 public static  final String xxrootUrl ="https://app.studyhost.example/index.php/api/";
 public static final String siteUrl ="https://cz.studyhost.example";
 /**
  * Both identifiers are kept as strings, not ints.
  */
 public static final String APP_ID="70";
 public static final String VERSION_BOOK_ID="470";

public static final String WX_APP_Access_Token_Url="https://api.weixin.qq.com/sns/oauth2/access_token";//获取网页授权凭证
public static final String WX_APP_Refresh_Token_Url="https://api.weixin.qq.com/sns/oauth2/refresh_token";//获取网页刷新凭证
public static final String WX_APP_Volidate_Access_Token_Url="https://api.weixin.qq.com/sns/auth";//检验授权凭证（Access_Token）是否有效
public static final String WX_APP_User_Info="https://api.weixin.qq.com/sns/userinfo";//获取用户信息
}
