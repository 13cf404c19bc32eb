/*
 * Gives chickens a custom-model render layer by building a ChickenModel from the part that the
 * model set returns for the config's model layer, then handing it with the config to
 * CustomModelRenderLayer.
 */
package de.sysanex.easynpc.client.renderer.entity.layers;

import de.sysanex.easynpc.api.model.CustomModelConfig;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.animal.Chicken;

public class ChickenCustomModelLayer
    extends CustomModelRenderLayer<Chicken, ChickenModel<Chicken>> {

  public ChickenCustomModelLayer(
      RenderLayerParent<Chicken, ChickenModel<Chicken>> renderer, EntityModelSet modelSet,
      CustomModelConfig customModelConfig) {
    // Each constructor call creates its own model instance, so two layers with different configs
    // never share one model object.
    super(renderer, new ChickenModel<>(modelSet.m_171103_(customModelConfig.getModelLayer())),
        customModelConfig);
  }

}
