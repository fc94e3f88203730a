/*
 * Server-to-client message naming an entity by network id, whether it is now frozen and why; the
 * codec writes the three fields in order as a varint, a boolean and a varint and rebuilds the
 * record from them.
 */
package com.beldabex.safe_dawn;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SafeDawnFrozenStatePayload(int entityId, boolean frozen, int reason) implements CustomPacketPayload {

    /**
     * SafeDawnEvents sends FREEZE on freezing and on tracking start, PROVOKED from provoke, and
     * UNFREEZE for every other release.
     */
    public static final int REASON_FREEZE = 0;
    public static final int REASON_PROVOKED = 1;
    public static final int REASON_UNFREEZE = 2;

    public static final Type<SafeDawnFrozenStatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(SafeDawn.MOD_ID, "frozen_state")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, SafeDawnFrozenStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            SafeDawnFrozenStatePayload::entityId,
            ByteBufCodecs.BOOL,
            SafeDawnFrozenStatePayload::frozen,
            ByteBufCodecs.VAR_INT,
            SafeDawnFrozenStatePayload::reason,
            SafeDawnFrozenStatePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
