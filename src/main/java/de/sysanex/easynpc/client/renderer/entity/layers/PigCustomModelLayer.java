/*
 * Pig counterpart of the other layers: it resolves the config's model layer through the model set
 * and wraps that part in a PigModel for CustomModelRenderLayer.
 */
package de.sysanex.easynpc.client.renderer.entity.layers;

import de.sysanex.easynpc.api.model.CustomModelConfig;

import net.minecraft.client.model.PigModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.animal.Pig;

public class PigCustomModelLayer extends CustomModelRenderLayer<Pig, PigModel<Pig>> {

  public PigCustomModelLayer(RenderLayerParent<Pig, PigModel<Pig>> renderer, EntityModelSet modelSet,
      CustomModelConfig customModelConfig) {
    // The model is built before the parent constructor runs, so the parent receives a finished pig
    // model from the start.
    super(renderer, new PigModel<>(modelSet.m_171103_(customModelConfig.getModelLayer())),
        customModelConfig);
  }

}
