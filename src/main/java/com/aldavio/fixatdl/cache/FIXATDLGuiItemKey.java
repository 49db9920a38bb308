package com.aldavio.fixatdl.cache;

import com.aldavio.cache.core.ICacheItemKey;

/**
 * A cache item key specialisation for FIXATDL GUI items.
 * 
 */
public class FIXATDLGuiItemKey implements ICacheItemKey
{
}
