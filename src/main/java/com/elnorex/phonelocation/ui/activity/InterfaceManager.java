/*
 * Fetches one page of the friend list on the network pool and posts the resulting PagedList on the
 * default EventBus.
 */
package com.elnorex.phonelocation.ui.activity;

import com.elnorex.phonelocation.net.net.*;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;

public class InterfaceManager {

    public static class FriendInterface {

        public static void friendList(FriendListDto dto) {
            AppExecutors.runNetworkIO(() -> {
                DataResponse<PagedList<UserVO>> response = HttpUtils.getInstance().getService(CommonApiService.class).friendList(dto);
                // A failed request or an unsuccessful reply posts nothing, so subscribers only
                // ever receive a page on success, and the post happens on the network thread.
                if (response != null && response.success()) {
                    EventBus.getDefault().post(response.getData());
                }
            });
        }
    }
}
