language:Язык
music:Музыка
difficulty:Сложность
