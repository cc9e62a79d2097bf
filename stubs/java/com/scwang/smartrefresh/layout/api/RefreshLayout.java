// Stand-in for SmartRefreshLayout, which no registry here serves.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
