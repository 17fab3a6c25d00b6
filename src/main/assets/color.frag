#ifdef GL_ES
precision mediump float;
#endif

// Copies the texture, shifting its brightness by u_brightnessOffset.

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
uniform float u_brightnessOffset;

void main()
{
    vec3 color = v_color.rgb * texture2D(u_texture, v_texCoords).rgb;
    gl_FragColor = vec4(clamp(color + u_brightnessOffset, 0.0, 1.0), 1.0);
}
