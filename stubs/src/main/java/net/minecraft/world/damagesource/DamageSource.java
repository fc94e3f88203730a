// Stand-in for Minecraft 1.21.1's net.minecraft.world.damagesource.DamageSource: a kind of damage, its message id and
// the tags of its damage type.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final String msgId;
    private final Set<TagKey<?>> tags;

    public DamageSource(String msgId, TagKey<?>... tags) {
        this.msgId = msgId;
        this.tags = Set.of(tags);
    }

    public boolean is(TagKey<?> tag) {
        return tags.contains(tag);
    }

    public String getMsgId() {
        return msgId;
    }
}
