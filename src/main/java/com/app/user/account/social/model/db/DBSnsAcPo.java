package com.app.user.account.social.model.db;

import java.io.Serializable;

public class DBSnsAcPo implements Serializable {
}
