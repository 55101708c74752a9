package com.app.user.account;

import java.io.Serializable;

public class UserForbidBO implements Serializable {
}
