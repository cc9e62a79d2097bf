// Stand-in for the SmartRefreshLayout library.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's RefreshLayout, which declares methods.
 */
public interface RefreshLayout {
}
