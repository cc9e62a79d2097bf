/*
 * Request body turning sharing of one's own location on or off.
 */
package com.elnorex.phonelocation.net.net.common.dto;

public class SetSharingLocationDto {
    private boolean sharing;

    public SetSharingLocationDto(boolean sharing) {
        this.sharing = sharing;
    }
}
