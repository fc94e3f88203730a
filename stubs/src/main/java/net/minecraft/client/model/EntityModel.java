// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.EntityModel: rendering is not rebuilt, so a model is one
// textured square.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

public class EntityModel<T extends Entity> {
    /**
     * Abstract in Minecraft; here every model draws one square.
     */
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
        for (int corner = 0; corner < 4; corner++) {
            float u = corner == 1 || corner == 2 ? 1.0F : 0.0F;
            float v = corner >= 2 ? 1.0F : 0.0F;
            buffer.addVertex(u, v, 0.0F, color, u, v, packedOverlay, packedLight, 0.0F, 0.0F, 1.0F);
        }
    }
}
