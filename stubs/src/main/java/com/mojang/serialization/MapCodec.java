// Stand-in for DataFixerUpper's MapCodec (the real library is not available here); block codecs are never encoded here.
package com.mojang.serialization;

public class MapCodec<A> {
}
