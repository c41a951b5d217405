/*
 * Supplies remote-control and local-control icons from a per-class cache. A system property picks
 * the directory prefix. Images are read first as classpath resources and then as plain files, and
 * each icon keeps its full path so asResource can turn it back into a URL. On G5 the static block
 * loads all four icons up front, so the accessors then hit the cache.
 */
package com.ur.polyscope.safety.remotecontrol.internal;

import com.ur.lang.resources.Key;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ImageResource {

	private static boolean isG5 = true;

	static {
		// A missing property defaults to g5, and the comparison ignores case. This must run before
		// the preloads below because tryGetImage branches on it.
		isG5 = System.getProperty("polyscope.generation", "g5").equalsIgnoreCase("g5");
		
		if (isG5) {
			tryGetImage("remote_control_large.png");
			tryGetImage("local_control_large.png");
			tryGetImage("local_control_small.png");
			tryGetImage("remote_control_small.png");
		}
	}

	private ImageResource() {}

	private static Icon tryGetImage(final String fileName) {
		if (isG5) {
			return ImageLoader.getIconImage("/images/menu/", fileName);
		} else {
			return ImageLoader.getIconImage("<g3ImagesDir>", fileName);
		}
	}

	@Key("remote_control_large.png")
	public static Icon remoteControlLarge() {
		return tryGetImage("remote_control_large.png");
	}

	@Key("local_control_large.png")
	public static Icon localControlLarge() {
		return tryGetImage("local_control_large.png");
	}

	@Key("local_control_small.png")
	public static Icon localControlSmall() {
		return tryGetImage("local_control_small.png");
	}

	@Key("remote_control_small.png")
	public static Icon remoteControlSmall() {
		return tryGetImage("remote_control_small.png");
	}

	/**
	 * Precondition: the icon must be an ImageIcon whose description is a resource path, as the
	 * wrappers built here are; otherwise the cast throws.
	 */
	public static URL asResource(final Icon iconFromImageResource) {
		return ImageResource.class.getResource(((ImageIcon) iconFromImageResource).getDescription());
	}

	private static final class ImageLoader {

		private static final HashMap<String, Icon> cachedIconResources = new HashMap<>();

		static Icon getIconImage(String path, String resource) {
			// The cache key is the file name alone, without the path, so once a name is cached, a
			// later call with another path returns the same icon.
			if (!cachedIconResources.containsKey(resource)) {
				String resourcePath = path + resource;
				cachedIconResources.put(resource, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
			}
			return cachedIconResources.get(resource);
		}



		private static BufferedImage tryToLoadImage(final String resource) {
			try {
				// getResource returns null for a missing resource, and ImageIO.read then throws
				// IllegalArgumentException, which is why that exception is caught along with
				// IOException.
				return ImageIO.read(ImageLoader.class.getResource(resource));
			} catch (final IOException | IllegalArgumentException resourceException) {
				Log.warning("Failed to load image as bundle resource", resourceException);
				
				try {
					// The fallback treats the same string as a file path; if both reads fail, the
					// method returns null.
					return ImageIO.read(new File(resource));
				} catch(final IOException fileException) {
					Log.warning("Failed to load image as file '" + resource + "'.", fileException);
				}
			}
			return null;
		}

		private static class ImageIconWrapper extends ImageIcon {

			private final String name;
			private final String fullName;

			ImageIconWrapper(final String fullPathToResource, final BufferedImage image) {
				super(image);
				// For "/images/menu/local_control_small.png" the name becomes
				// "local_control_small.png"; a path without '/' gives -1 + 1 = 0, so the whole
				// string is kept.
				this.name = fullPathToResource.substring(fullPathToResource.lastIndexOf('/') + 1);
				this.fullName = fullPathToResource;
			}

			@Override
			public String getDescription() {
				return fullName;
			}

			@Override
			public String toString() {
				return "ImageIcon '" + name + "'";
			}
		}

	}
}
