/*
 * Final class that declares no members; the ad provider instantiates it.
 */
package com.cyvotia.app572368.ads.adupon;

public final class AduponConstants{
}
