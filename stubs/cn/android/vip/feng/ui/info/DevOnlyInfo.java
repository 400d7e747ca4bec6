/*
 * Stand-in for the mobile7 ad SDK's link info (cn.android.vip.feng.ui.info).
 */
package cn.android.vip.feng.ui.info;

public class DevOnlyInfo {
}
