// Stand-in for the Facebook Android SDK 3.x TokenCachingStrategy (not served by any registry): only
// the parameter type of Session.restoreSession. The stand-in keeps its token cache in Session.
package com.facebook;

/**
 * There are no abstract members here, unlike the SDK, where subclasses must implement load, save
 * and clear.
 */
public abstract class TokenCachingStrategy {
}
