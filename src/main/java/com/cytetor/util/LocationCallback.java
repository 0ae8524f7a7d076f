package com.cytetor.util;

import com.baidu.location.BDLocation;

public interface LocationCallback {

  /**
   * 收到定位信息的回调
   * @param bdLocation 定位信息
   */
  void onLocationReceived(BDLocation bdLocation);

}
