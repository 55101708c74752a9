package com.quarenor.auth;

public class FacebookManagerLogoutImpl implements FacebookManagerLogout {
}
