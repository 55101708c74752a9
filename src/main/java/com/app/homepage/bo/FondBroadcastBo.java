package com.app.homepage.bo;

import java.io.Serializable;

public class FondBroadcastBo implements Serializable {
}
