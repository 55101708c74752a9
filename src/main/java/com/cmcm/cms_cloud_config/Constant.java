/*
 * Declares no members.
 */
package com.cmcm.cms_cloud_config;

public class Constant {
}
