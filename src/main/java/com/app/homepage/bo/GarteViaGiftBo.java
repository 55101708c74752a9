package com.app.homepage.bo;

import java.io.Serializable;

public class GarteViaGiftBo implements Serializable {
}
