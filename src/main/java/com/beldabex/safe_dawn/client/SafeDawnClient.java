/*
 * Registers, on the client mod bus, an extra frozen-overlay render layer on living-entity
 * renderers while renderer layers are being built. The config flag is read once for each AddLayers
 * event. Every renderer the event reports is checked, and only LivingEntityRenderer instances
 * receive the layer.
 */
package com.beldabex.safe_dawn.client;

import com.beldabex.safe_dawn.SafeDawn;
import com.beldabex.safe_dawn.SafeDawnConfig;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = SafeDawn.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class SafeDawnClient {
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        if (!SafeDawnConfig.ENABLE_FROZEN_OVERLAY.get()) return;
        
        for (EntityType<?> entityType : event.getEntityTypes()) {
            EntityRenderer<?> renderer = event.getRenderer(entityType);
            if (renderer instanceof LivingEntityRenderer<?, ?> livingRenderer) {
                addFrozenLayer(livingRenderer);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void addFrozenLayer(LivingEntityRenderer<?, ?> renderer) {
        // The layer is typed for LivingEntity with a generic model, so the wildcard renderer is
        // cast to that shape; the layer itself filters down to Mob at render time.
        LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> typedRenderer = 
            (LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>) renderer;
        typedRenderer.addLayer(new SafeDawnFrozenLayer(typedRenderer));
    }
}
