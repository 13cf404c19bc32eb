/*
 * Ghast counterpart of the chicken layer: the config's model layer picks the part that the model
 * set resolves, and a GhastModel wrapping it goes to CustomModelRenderLayer along with the config.
 */
package de.sysanex.easynpc.client.renderer.entity.layers;

import de.sysanex.easynpc.api.model.CustomModelConfig;

import net.minecraft.client.model.GhastModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.monster.Ghast;

public class GhastCustomModelLayer extends CustomModelRenderLayer<Ghast, GhastModel<Ghast>> {

  public GhastCustomModelLayer(
      RenderLayerParent<Ghast, GhastModel<Ghast>> renderer, EntityModelSet modelSet,
      CustomModelConfig customModelConfig) {
    // The config is used twice, once here to choose the model layer and once passed on to the
    // parent.
    super(renderer, new GhastModel<>(modelSet.m_171103_(customModelConfig.getModelLayer())),
        customModelConfig);
  }

}
