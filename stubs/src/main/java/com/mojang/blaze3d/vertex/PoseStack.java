// Stand-in for Mojang's com.mojang.blaze3d.vertex.PoseStack: rendering is not rebuilt, so it carries no transforms.
package com.mojang.blaze3d.vertex;

/**
 * Unlike Mojang's class, this has no pose matrices or push and pop.
 */
public class PoseStack {
}
