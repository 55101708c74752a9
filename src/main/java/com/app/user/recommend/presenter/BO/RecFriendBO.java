package com.app.user.recommend.presenter.BO;

import java.io.Serializable;

public class RecFriendBO implements Serializable {
}
