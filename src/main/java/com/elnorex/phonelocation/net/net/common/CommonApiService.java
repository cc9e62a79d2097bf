/*
 * Server calls made through the HttpUtils proxy: each method name is the request path, its single
 * argument is the JSON body, and its return type is what the reply is parsed into.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.net.net.*;
import com.elnorex.phonelocation.net.net.common.dto.*;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

public interface CommonApiService {

    DataResponse<UserVO> login(UserVO dto);

    DataResponse<Boolean> isUserLocationShared(IsUserLocationSharedDto dto);

    ApiResponse setShareMyLocation(SetSharingLocationDto dto);

    ApiResponse deleteUserBySelf(DeleteUserBySelfDto dto);

    DataResponse<PagedList<UserVO>> friendList(FriendListDto dto);
}
