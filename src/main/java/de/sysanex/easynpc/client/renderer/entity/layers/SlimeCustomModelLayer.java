/*
 * Slime counterpart of the other layers: it looks up the config's model layer in the model set,
 * wraps the part in a SlimeModel and passes both to CustomModelRenderLayer.
 */
package de.sysanex.easynpc.client.renderer.entity.layers;

import de.sysanex.easynpc.api.model.CustomModelConfig;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.monster.Slime;

public class SlimeCustomModelLayer
    extends CustomModelRenderLayer<Slime, SlimeModel<Slime>> {

  public SlimeCustomModelLayer(
      RenderLayerParent<Slime, SlimeModel<Slime>> renderer, EntityModelSet modelSet,
      CustomModelConfig customModelConfig) {
    // The entity and model type arguments must match those of the renderer passed in, which is why
    // Slime appears in both.
    super(renderer, new SlimeModel<>(modelSet.m_171103_(customModelConfig.getModelLayer())),
        customModelConfig);
  }

}
